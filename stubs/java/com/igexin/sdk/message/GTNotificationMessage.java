// Stand-in for the Getui push SDK (com.igexin.sdk.message), which no registry serves: a shown push
// notification. The stand-in push service delivers none.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
