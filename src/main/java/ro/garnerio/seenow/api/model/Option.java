/*
 * Gson-mapped choice within an ItemGroup; the JSON key isSelected fills selected, kept as a
 * string, and setSelected is the only mutator besides the public fields.
 */
package ro.garnerio.seenow.api.model;

import com.google.gson.annotations.SerializedName;

public class Option {

	@SerializedName("title")
	public String title;

	@SerializedName("isSelected")
	public String selected;

	@SerializedName("url")
	public String url;

	@SerializedName("paramValue")
	public String paramValue;

	public String getParamValue() {
		return paramValue;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getSelected() {
		return selected;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
