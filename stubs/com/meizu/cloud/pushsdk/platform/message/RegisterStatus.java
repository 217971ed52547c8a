// Stand-in for the Meizu push SDK: a push status event (none is ever made).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
}
