// Stand-in for the youbale step counter's step record (not served): never produced, the sensor is not supported.
package com.youbale.stepcounter.bean;

public class StepData {
}
