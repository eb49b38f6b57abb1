// Stand-in for the MSA OAID SDK's IdSupplier: the device ids and whether they may be used.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();

    boolean isSupported();

    boolean isLimited();
}
