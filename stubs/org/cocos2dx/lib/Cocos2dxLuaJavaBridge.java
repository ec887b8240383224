// Stand-in for the cocos2d-x engine's Lua-Java bridge: the Lua VM is not here, so what Lua would
// get is logged, tag "Cocos2dxLuaJavaBridge", as the Lua function id and the value.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
        return 0;
    }
}
