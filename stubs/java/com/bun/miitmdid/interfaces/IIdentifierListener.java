// Stand-in for the MSA OAID SDK's IIdentifierListener: receives the device ids of an IdSupplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
