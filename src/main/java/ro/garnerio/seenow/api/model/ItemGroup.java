/*
 * Gson-mapped group of selectable options with a list type, a title, the parameter name the
 * options set, and the label and URL for applying the choice; the JSON key items fills options.
 */
package ro.garnerio.seenow.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemGroup {

	@SerializedName("listType")
	public String listType;

	@SerializedName("title")
	public String title;

	@SerializedName("paramName")
	public String paramName;

	@SerializedName("applyLabel")
	public String applyLabel;

	@SerializedName("applyUrl")
	public String applyUrl;

	@SerializedName("items")
	public ArrayList<Option> options;

	public String getApplyLabel() {
		return applyLabel;
	}

	public ArrayList<Option> getOptions() {
		return options;
	}

	public String getListType() {
		return listType;
	}

	public String getTitle() {
		return title;
	}

	public String getApplyUrl() {
		return applyUrl;
	}

	public String getParamName() {
		return paramName;
	}
}
