/*
 * Wrapper whose data field holds one InitEntity; getData returns null until that field is set
 * reflectively.
 */
package net.dravator.temp.bean;

public class InitListEntity {

    private InitEntity data;

    public InitEntity getData() {
        return data;
    }
}
