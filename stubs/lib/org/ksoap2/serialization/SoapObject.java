// Stand-in for org.ksoap2.serialization.SoapObject of the ksoap2 library (not on Maven Central): only the members the app uses.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * SOAP中的一个元素：命名空间、名称及按顺序排列的属性（子元素）
 */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.value = value;
		properties.add(info);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}
}
