/*
 * Holds a name, a value string and an int count, fixed by the constructor and read through
 * getters.
 */
package labeledcount;

public class LabeledCount {
	private String name, value;
	private int count;

	public LabeledCount(String name, String value, int count) {
		this.name = name;
		this.value = value;
		this.count = count;
	}

	public String getValue() {
		return value;
	}

	public int getCount() {
		return count;
	}

	public String getName() {
		return name;
	}
}
