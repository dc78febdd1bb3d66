/*
 * Wraps a list of LocalAppEntity items, and the getter returns null until the field is filled.
 */
package net.dravator.main.entitiy;

import java.util.List;

/**
 * other/getaddressmessage 的回复：所在地的其他 app。
 */
public class LocalSearchAppEntity {

	private List<LocalAppEntity> data;

	public List<LocalAppEntity> getData() {
		return data;
	}
}
