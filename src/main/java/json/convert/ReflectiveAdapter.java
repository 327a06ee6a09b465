/*
 * Maps plain objects to and from name-keyed maps by reflecting over the declared fields of the
 * class and each superclass up to Object. Writing collects every non-null field, converted with
 * JsonWriter.toJsonValue, into a TreeMap, so keys come out sorted by name. Reading creates the
 * target with its no-argument constructor and sets each field whose name is present, converting
 * with JsonParser.fromObject against the field's generic type.
 */
package json.convert;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.alipay.b_2;

public final class ReflectiveAdapter implements TypeAdapter, ValueAdapter {

	@Override
	public final Object toJsonList(Object data) {
		try {
			Map<String, Object> map = new TreeMap<String, Object>();
			Class<?> clazz = data.getClass();
			while (true) {
				Field[] fieldsArray = clazz.getDeclaredFields();
				if (clazz.equals(Object.class)) {
					break;
				}
				if ( fieldsArray == null || fieldsArray.length <=0){
					clazz = clazz.getSuperclass();
					continue;
				} 
				for (Field field : fieldsArray) {
					Object fieldValue = null;
					// Skips the synthetic outer-instance field of inner classes so the enclosing
					// object is not serialized along with this one.
					if (field != null && !"this$0".equals(field.getName()) ){
						boolean isAccessible = field.isAccessible();
						field.setAccessible(true);
						Object value = field.get(data);
						if (value != null) {
							field.setAccessible(isAccessible);
							fieldValue = JsonWriter.toJsonValue(value);
							if (fieldValue == null) {
								continue;
							}
						} else{
							continue;
						}
					} else {
						continue;
					}
					// Subclass fields are visited first, so a same-named field in a superclass
					// overwrites the subclass entry here.
					map.put(field.getName(), fieldValue);
				}
				clazz = clazz.getSuperclass();
			}
			return map;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final boolean supportsClass(Class<?> clazz) {
		return true;
	}

	@Override
	public final Object fromJson(Object fromData, Type toType) {
		try {
			if (!fromData.getClass().equals(b_2.class)){
				return null;
			}
			b_2 jsonObject = (b_2) fromData;
			// The cast requires toType to be a plain Class, so a parameterized type throws
			// ClassCastException.
			Class<?> toClazz = (Class<?>) toType;
			Object toObject = toClazz.newInstance();
			Class<?> clazz = toClazz;
			while (true) {
				if (clazz.equals(Object.class)) {
					break;
				}
				Field[] fieldsArray = clazz.getDeclaredFields();
				if ( fieldsArray == null || fieldsArray.length <=0){
					clazz = clazz.getSuperclass();
					continue;
				} 
				for (Field field : fieldsArray) {
					String key = field.getName(); 
					Type innerGenericType = field.getGenericType(); 
					if (jsonObject.b(key)) {
						field.setAccessible(true);
						Object object = JsonParser.fromObject(jsonObject.a(key), innerGenericType);
						field.set(toObject, object);
					}
				}
				clazz = clazz.getSuperclass();
			}
			return toObject;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked reflection exceptions unchanged without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
