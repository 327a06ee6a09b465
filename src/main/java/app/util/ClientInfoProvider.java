/*
 * Builds the device description for a VPN login. It refreshes the network type on the shared
 * SClientDevInfo and copies its fields into a VPNClientDevInfo builder.
 */
package app.util;

import com.calvoza.speed.base.jniutil.SClientDevInfo;

import java.util.TimeZone;

import vpn.VPNClientDevInfo;

/**
 * Device description sent with a VPN login, taken from a fresh SClientDevInfo snapshot.
 */
public class ClientInfoProvider {

	public static VPNClientDevInfo getInfo() {
		SClientDevInfo info = SClientDevInfo.getInstance();
		// Writes into the instance that getInstance returns, so later readers of nettype see this
		// value too.
		info.nettype = NetworkUtils.getNetworkTypeCode();
		return new VPNClientDevInfo.DeviceInfoBuilder()
				.setDevUuid(info.devuuid)
				.setCliVer(info.cliver)
				.setOsVer(info.osver)
				.setDevType(info.devtype)
				.setNetType(info.nettype)
				.setMmc(info.mmc)
				.setMnc(info.mnc)
				.setCarrierName(info.carrierName)
				.setLanguage(info.language)
				.setMachineMode(info.machinemode)
				.setInstallDevKey(info.installdevkey)
				.setImsi(info.imsi)
				.setManufactory(info.manufactory)
				.setTimezone(TimeZone.getDefault().getRawOffset() / 3600000)
				.build();
	}
}
