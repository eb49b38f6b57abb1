// Stand-in for the MSA OAID SDK's IdSupplierImpl: this device gives no ids, so it holds none.
package com.bun.miitmdid.pojo;

public class IdSupplierImpl {
}
