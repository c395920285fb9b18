// Stand-in for the Smaato SOMA SDK's UnknownStringGenderValue.
package com.smaato.soma.exception;

public class UnknownStringGenderValue extends Exception {
}
