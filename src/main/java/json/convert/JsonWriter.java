/*
 * Serializes an object to JSON text in two stages. toJsonValue rewrites the object through the
 * first serializer that accepts its class and returns non-null, with ReflectiveAdapter last.
 * toJsonString then wraps the result as a_2 for collections or b_2 for maps, or hands values
 * accepted by c2.a_2.b to b_2.c.
 */
package json.convert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

public final class JsonWriter{

	private static List<ValueAdapter> serializers = new ArrayList<ValueAdapter>();
	
	static{
		serializers.add(new DirectAdapter());
		serializers.add(new ArrayAdapter());
		serializers.add(new MapAdapter());
		serializers.add(new StringAdapter());
		serializers.add(new CollectionAdapter());
		serializers.add(new NumberAdapter());
		serializers.add(new ReflectiveAdapter()); //as other object
	}

	public static String toJsonString(Object object) {
		if (object == null) {
			return null;
		}
		Object value = toJsonValue(object);
		if ( c2.a_2.b(value.getClass())){
			return b_2.c(value.toString());
		} else if ( Collection.class.isAssignableFrom(value.getClass())){
			// The cast to List relies on collection serializers producing lists, as
			// CollectionAdapter.toJsonList does.
			a_2 array = new a_2((List<?>) value);
			return array.toString();
		} else if ( Map.class.isAssignableFrom(value.getClass()) ){
			b_2 jsonObject = new b_2((Map<?, ?>) value);
			return jsonObject.toString();
		}else {
            throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
        }
	}

	public static Object toJsonValue(Object object) {
		if (object == null) {
			return null;
		} else {
			for (ValueAdapter serializer : serializers) {
				if (serializer.supportsClass(object.getClass())) {
					Object value = serializer.toJsonList(object);
					if (value != null) {
						return value;
					}
				}
			}
			throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
		}
	}
}
