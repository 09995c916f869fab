/*
 * Turns a frequency in hertz into text using the largest unit that fits. The text is fixed once in
 * the constructor and returned unchanged by the getter.
 */
package org.ti.clockTreeTool.view.misc;

public class FrequencyString {

private String strFrequency;

public FrequencyString(int _freq){
	this.strFrequency= this.getFrequencyString(_freq);
}

public FrequencyString(long _freq){
	this.strFrequency= this.getFrequencyString(_freq);
}

public String getFrequencyString(){
	return strFrequency;
}

private String getFrequencyString(long _freq) {

	String val="";
	String scale="";
	double value=0;
	// input is in Hertz
	
	if ((_freq/(1.0E6))>=1){
		// Example: 1234567 becomes 1.234567, which is cut to "1.23 MHz". Zero or negative input
		// falls to the hertz branch.
		value=((double)_freq/(1.0E6));
		scale=" MHz";
	}else if((_freq/1000)>=1){
		value=((double)_freq)/(1.0E3); 
		scale=" KHz";
	}else{
		value=_freq; 
		scale=" Hz";
	}

	String valStr=Double.toString(value);
	valStr=cutDecimalDigits(valStr);

	val=valStr+scale;

	return val;
}

/**
 * Copies characters up to two digits past the point, cutting without rounding. Shorter text such
 * as "500.0" is kept whole.
 */
private String cutDecimalDigits(String _valStr) {

	int maxAfterDigits=2;
	int afterDigits=0;
	boolean start=false;
	
	char[] carArray=_valStr.toCharArray();
	String retString="";
	for (int i=0;i<_valStr.length();i++){
		if (carArray[i]=='.') start=true;
		else if (start)afterDigits++;
		retString+=carArray[i];
		if (afterDigits==maxAfterDigits) break;
	}
	return retString;
}

}
