// Stand-in for Brigadier's Message: not the real thing.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
