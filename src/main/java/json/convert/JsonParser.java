/*
 * Turns a parsed value or JSON text into an object of a requested Type by trying a fixed, ordered
 * list of adapters. The first adapter that accepts the class c2.a_2.a derives from the type and
 * returns non-null wins, and ReflectiveAdapter, which accepts any class, comes last as the
 * fallback.
 */
package json.convert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

public final class JsonParser {
	
	static List<TypeAdapter> adapters = new ArrayList<TypeAdapter>();
	static {
		adapters.add(new DirectAdapter());
		adapters.add(new ArrayAdapter());
		adapters.add(new MapAdapter());
		adapters.add(new StringAdapter());
		adapters.add(new BooleanAdapter());
		adapters.add(new CollectionAdapter());
		adapters.add(new NumberAdapter());
		adapters.add(new ReflectiveAdapter()); //anytype
	}
	
	public static final <T> T fromObject(Object object, Type toType){
		for ( TypeAdapter adapter: adapters ){
			if ( adapter.supportsClass(c2.a_2.a(toType))){
				Object toObject = adapter.fromJson(object, toType);
				if (toObject != null){
					return (T)toObject;
				}
			}
		}
		return null;
	}
	
	public static final Object fromString(String json, Type toType) {
		// Null or empty input gives null. Text bracketed by [] becomes a_2, text bracketed by {}
		// becomes b_2, and anything else passes on as the trimmed string.
		if ( json == null || json.length() == 0 ){
			return null;
		}
		json = json.trim();
		Object object = null;
		if ( json.startsWith("[") && json.endsWith("]")){
			object = new a_2(json);
		} else if ( json.startsWith("{") && json.endsWith("}")){
			object = new b_2(json);
		} else {
			object = json;
		}
		return fromObject(object, toType);
	}
	
}
