// Stand-in for the push/smart wall ad SDK's listeners: the callers use no callbacks.
package com.hwxeno.szjgvq145390;

public interface AdListener {
    enum AdType { smartwall }

    interface MraidAdListener {
    }
}
