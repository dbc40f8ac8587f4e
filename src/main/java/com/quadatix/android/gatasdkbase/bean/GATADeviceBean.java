/*
 * Device description stored by ORMLite in table device_tab, with one column per field. initDevice
 * fills the bean from GATADeviceUtil lookups on a Context and fixes platform to "android", while
 * the three prepare columns are only set through their setters. toString joins some of the fields
 * with commas. Getter and setter names differ from the field names; the column mapping comes from
 * the annotations on the fields, not from the accessors.
 */
package com.quadatix.android.gatasdkbase.bean;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 设备信息组成部分
 */
@DatabaseTable(tableName = "device_tab")
public class GATADeviceBean {
    /**
     * Marked id = true, so ORMLite uses device_id as the table's primary key and identifies rows
     * by this value.
     */
    @DatabaseField(columnName = "device_id", id = true)
    private String deviceId;
    @DatabaseField(columnName = "device_type")
    private String deviceType;
    @DatabaseField(columnName = "device_os")
    private String deviceOs;
    @DatabaseField(columnName = "device_resolution")
    private String deviceResolution;
    @DatabaseField(columnName = "device_brand")
    private String deviceBrand;
    @DatabaseField(columnName = "network_type")
    private String networkType;
    @DatabaseField(columnName = "operator")
    private String operator;
    @DatabaseField(columnName = "platform")
    private String platform;
    @DatabaseField(columnName = "mac")
    private String mac;
    /**
     * prepare1 to prepare3 are plain columns that initDevice leaves untouched; they hold whatever
     * their setters were given, or null.
     */
    @DatabaseField(columnName = "prepare1")
    private String prepare1;
    @DatabaseField(columnName = "prepare2")
    private String prepare2;
    @DatabaseField(columnName = "prepare3")
    private String prepare3;

    public String getPrepare1() {
        return prepare1;
    }

    public void setPrepare1(String prepare1) {
        this.prepare1 = prepare1;
    }

    public String getPrepare2() {
        return prepare2;
    }

    public void setPrepare2(String prepare2) {
        this.prepare2 = prepare2;
    }

    public String getPrepare3() {
        return prepare3;
    }

    public void setPrepare3(String prepare3) {
        this.prepare3 = prepare3;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The accessor names use the underscore forms while the fields are camelCase; callers must use
     * these names as they stand.
     */
    public String getDevice_id() {
        return deviceId;
    }

    public void setDevice_id(String device_id) {
        this.deviceId = device_id;
    }

    public String getDevice_type() {
        return deviceType;
    }

    public void setDevice_type(String device_type) {
        this.deviceType = device_type;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDevice_os() {
        return deviceOs;
    }

    public void setDevice_os(String device_os) {
        this.deviceOs = device_os;
    }

    public String getDevice_resolution() {
        return deviceResolution;
    }

    public void setDevice_resolution(String device_resolution) {
        this.deviceResolution = device_resolution;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetwork_type() {
        return networkType;
    }

    public void setNetwork_type(String network_type) {
        this.networkType = network_type;
    }

    /**
     * 初始化设备信息
     * 
     * @param context
     */
    public void initDevice(Context context) {
        // Each value comes from a separate GATADeviceUtil call, so the bean reflects the device
        // state at the moment this runs; calling it again overwrites every field it sets,
        // device_id included.
        setDeviceBrand(GATADeviceUtil.getDeviceBrand(context));
        setDevice_id(GATADeviceUtil.getDeviceId(context));
        setDevice_os(GATADeviceUtil.getOs());
        setDevice_resolution(GATADeviceUtil.getResolution(context));
        setDevice_type(GATADeviceUtil.getDeviceType(context));
        // The platform is a fixed literal, not read from the device.
        setPlatform("android");
        setMac(GATADeviceUtil.getMac(context));
        setNetwork_type(GATADeviceUtil.getNetworkType(context));
        setOperator(GATADeviceUtil.getOperator(context));
    }

    @Override
    public String toString() {
        // Joins seven values in the order brand, id, os, resolution, type, mac, network type;
        // operator, platform and the prepare fields are left out. A null field prints as "null",
        // e.g. brand "b" with no id gives "b,null,..." and so on.
        return new StringBuilder(String.valueOf(deviceBrand)).append(",").append(deviceId).append(",").append(deviceOs).append(",")
                .append(deviceResolution).append(",").append(deviceType).append(",").append(mac).append(",")
                .append(networkType).toString();
    }
}
