package com.yd.master.entity.pay;

/**
 * Base of the pay data types.
 */
public class CSMasterBasePayInfo {
}
