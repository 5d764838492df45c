// Stand-in for the Xiaomi push SDK's command result (not served by any registry); the app reads
// none of its members.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
