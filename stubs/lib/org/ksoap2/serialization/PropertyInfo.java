// Stand-in for org.ksoap2.serialization.PropertyInfo of the ksoap2 library (not on Maven Central): only the members the app uses.
package org.ksoap2.serialization;

/**
 * SoapObject的一个属性：名称和值
 */
public class PropertyInfo {
	public String name;
	public Object value;

	public Object getValue() {
		return value;
	}
}
