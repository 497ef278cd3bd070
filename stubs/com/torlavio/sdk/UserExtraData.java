// Stand-in for the MARSDK game SDK's game-role data; the plug-ins only pass it on.
package com.torlavio.sdk;

public class UserExtraData {
}
