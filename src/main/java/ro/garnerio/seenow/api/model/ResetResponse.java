/*
 * Gson-mapped response holding a reset label and URL plus the list of option groups read from the
 * JSON key items.
 */
package ro.garnerio.seenow.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResetResponse  {

	@SerializedName("resetLabel")
	public String resetLabel;

	@SerializedName("resetUrl")
	public String resetUrl;

	@SerializedName("items")
	public ArrayList<ItemGroup> items;

	public String getResetLabel() {
		return resetLabel;
	}

	public String getResetUrl() {
		return resetUrl;
	}

	public ArrayList<ItemGroup> getItems() {
		return items;
	}
}
