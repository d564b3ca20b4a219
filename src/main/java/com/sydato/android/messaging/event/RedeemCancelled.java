package com.sydato.android.messaging.event;

/** The user left the redeem screen without a guide. */
public class RedeemCancelled extends Event {
}
