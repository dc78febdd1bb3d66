/*
 * Response holder for a list of entries, each with a linked data id, an other string and a module
 * type, read through getters only.
 */
package net.dravator.main.entitiy;

import java.util.List;

/**
 * General/GetShowByKey 的回复（只取用到的字段）。
 */
public class InfoModel {

	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public static class DataEntity {

		private int linkedDataId;
		private String other;
		private String showModuleType;

		public int getLinkedDataId() {
			return linkedDataId;
		}

		public String getOther() {
			return other;
		}

		public String getShowModuleType() {
			return showModuleType;
		}
	}
}
