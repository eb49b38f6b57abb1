// Stand-in for Tencent GDT action's PrivateController: tells the SDK which private data the app
// lets it use; by default it may read the phone state.
package com.qq.gdt.action;

public class PrivateController {

    public boolean isCanUsePhoneState() {
        return true;
    }
}
