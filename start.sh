#!/bin/bash
# Starts the API stand-in (with the VPN access stand-in) as its own process on port 18080 unless
# one already runs there, then runs the app from its launcher under Robolectric, performs the
# actions given (see stubs/host/standin/AppLauncher.java), saves target/screen.png and prints
# what the screen holds. The stand-in keeps running, with its users and SMS codes, for later runs.
#   ./start.sh                      first start of a new install
#   ./start.sh 'click:同意'          ... and agree to the privacy policy
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
if ! (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null; then
  nohup java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" standin.ApiServer 18080 \
    > target/api-standin.log 2>&1 &
  echo "API stand-in started (pid $!; stop it with: kill $!), log: target/api-standin.log"
  for _ in $(seq 50); do grep -q "API stand-in on" target/api-standin.log && break; sleep 0.2; done
fi
mvn -B -q surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dactions="${1:-}" 2>&1 \
  | grep -v '^\[Robolectric\] WARN'
echo "API stand-in log (SMS and WeChat codes, orders):"; tail -n 3 target/api-standin.log
