/*
 * Declares no fields or methods.
 */
package com.norlatia.lightsdk.model;

public class ChangedScoreInfo {
}
