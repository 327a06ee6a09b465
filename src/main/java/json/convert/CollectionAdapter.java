/*
 * Converts between Collection objects and the list form used by JsonWriter and JsonParser. Writing
 * maps each element through JsonWriter.toJsonValue into an ArrayList. Reading accepts only an a_2
 * value, builds a concrete collection for the target type, and fills it by parsing each element
 * with JsonParser.fromObject against the target's first type argument.
 */
package json.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a_2;

public final class CollectionAdapter implements TypeAdapter, ValueAdapter {

	/**
	 * Picks a concrete class that the declared type can hold, testing the set classes before
	 * ArrayList. A declared Collection or Set therefore gets a HashSet, a SortedSet gets a TreeSet
	 * and a List gets an ArrayList. EnumSet takes its element type from the generic argument, and
	 * any other type is instantiated through its no-argument constructor.
	 */
	private static Collection<Object> createCollection(Class<?> clazz,
			Type paramType) {
		Collection<Object> collection = null ;
		if (clazz == AbstractCollection.class) {
			collection =  new ArrayList<Object>() ;
		} else if (clazz.isAssignableFrom(HashSet.class)) {
			collection = new HashSet<Object>();
		} else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
			collection = new LinkedHashSet<Object>();
		} else if (clazz.isAssignableFrom(TreeSet.class)) {
			collection = new TreeSet<Object>();
		} else if (clazz.isAssignableFrom(ArrayList.class)) {
			collection = new ArrayList<Object>();
		}else if(clazz.isAssignableFrom(EnumSet.class)){
			Type evt = Object.class;
	        if (paramType instanceof ParameterizedType) {
	            evt = ((ParameterizedType)paramType).getActualTypeArguments()[0];
	        }
	        collection = EnumSet.noneOf((Class)evt);
		} else {
			try {
				collection = (Collection<Object>) clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + clazz.getName() );
			}
		}
		return collection ;
	}
	
	@Override
	public final boolean supportsClass(Class<?> clazz) {
		return Collection.class.isAssignableFrom(clazz);
	}

	@Override
	public final Object toJsonList(Object data) {
		List<Object> list = new ArrayList<Object>();
		for (Object o : (Iterable<?>) data) {
			list.add(JsonWriter.toJsonValue(o));
		}
		return list;
	}

	@Override
	public final Object fromJson(Object fromValue, Type toType) {
		// A null result tells JsonParser.fromObject to move on to its next adapter.
		if (!fromValue.getClass().equals(a_2.class)){
			return null;
		}
		Class<?> type = c2.a_2.a(toType);
		Collection<Object> collection = null;
		a_2 array = (a_2) fromValue;
		collection = createCollection(type, toType);
		if (!(toType instanceof ParameterizedType)) {
			throw new IllegalArgumentException(
			"Does not support the implement for generics.");
		}
		Type typeInside = ((ParameterizedType) toType)
						.getActualTypeArguments()[0];
		for (int i = 0; i < array.a(); i++) {
				Object itemObject = JsonParser.fromObject(array.a(i), typeInside);
				collection.add(itemObject);			
		}
		return collection;
	}

}
