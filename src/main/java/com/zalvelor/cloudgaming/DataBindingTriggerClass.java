/*
 * Declares no fields or methods, so it carries no state or behaviour.
 */
package com.zalvelor.cloudgaming;

public class DataBindingTriggerClass {
}
