package com.quadatix.android.gatasdkbase.bean;

/**
 * Sent for MOBA match (data types 11, 12).
 */
public class MobaBean extends BaseUserBean {
}
