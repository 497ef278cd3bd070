// Stand-in for the MARSDK game SDK's sign-in token; the plug-ins only receive it.
package com.torlavio.sdk.verify;

public class UToken {
}
