/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): power-saving
 * settings; the app sets none, so it holds nothing.
 */
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
}
