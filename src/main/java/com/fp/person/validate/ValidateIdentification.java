/*
 * Validates the check digits of identification strings. cedula checks a 10-digit number using
 * alternating weights 2 and 1 and a mod-10 sum. ruc checks a 13-character number by its province
 * prefix, its third digit and its "001" suffix, then applies either a mod-11 check or, for third
 * digits 0 to 5, the cedula check on its first ten characters. Non-digit characters make parseInt
 * or BigDecimal throw NumberFormatException.
 */
package com.fp.person.validate;

import java.math.BigDecimal;

public class ValidateIdentification {
	public static boolean cedula(String id) {
		boolean result = true;
		int[] modulo9 = {2,1,2,1,2,1,2,1,2};
		BigDecimal verif = new BigDecimal(0);
		if (id.length()!=10) {
			result = false;
		} else {
			for(int i=0;i<9;i++) {
				// Each weighted digit above 9 has 9 subtracted, so a 7 at weight 2 gives 14 and
				// then 5.
				BigDecimal temp = new BigDecimal(new BigDecimal(id.substring(i,i+1)).multiply(new BigDecimal(modulo9[i])).toString());
				if (temp.doubleValue()>9) {
					temp = temp.subtract(new BigDecimal("9"));
				}
				verif = verif.add(temp);
			}
			// The tenth digit must be 0 when the sum is a multiple of 10, and otherwise 10 minus
			// the remainder, so a sum of 23 needs a last digit of 7.
			if (verif.doubleValue()%10==0) {
				if (Integer.parseInt(id.substring(9,10))==0) {
					result = true;
				} else {
					result = false;	
				}
			} else if(10-verif.doubleValue()%10==Integer.parseInt(id.substring(9,10))) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	
	public static boolean ruc(String ruc) {
		boolean result = true;
		int[] modulo11 = {0,0,0,0,0,0,0,0,0};
		BigDecimal verif = new BigDecimal(0);
		if (ruc.length()<13) {
			result = false;
		} else if (Integer.parseInt(ruc.substring(0,2))<1 || Integer.parseInt(ruc.substring(0,2))>22) {
			result = false;
		} else if (Integer.parseInt(ruc.substring(2,3))<0 || (Integer.parseInt(ruc.substring(2,3))>6 && Integer.parseInt(ruc.substring(2,3))<9)) {
			result = false;
		} else {
			// A third digit of 9 weights the first nine digits and checks the tenth, while a 6
			// weights the first eight digits and checks the ninth.
			if (Integer.parseInt(ruc.substring(2,3))==9){
				if(!ruc.substring(10,13).equals("001")) {
					result = false;
				} else {
					modulo11[0]=4;
					modulo11[1]=3;
					modulo11[2]=2;
					modulo11[3]=7;
					modulo11[4]=6;
					modulo11[5]=5;
					modulo11[6]=4;
					modulo11[7]=3;
					modulo11[8]=2;
					for(int i=0;i<9;i++) {
						verif = verif.add(new BigDecimal(ruc.substring(i, i+1)).multiply(new BigDecimal(modulo11[i])));
					}
					if (verif.doubleValue()%11 == 0) {
						if(Integer.parseInt(ruc.substring(9,10))==0) {
							result = true;
						} else {
							result = false;
						}
					} else if ((11-verif.doubleValue()%11)==Integer.parseInt(ruc.substring(9,10))) {
						result = true;
					} else {
						result = false;
					}
				}
			} else if (Integer.parseInt(ruc.substring(2,3))==6) {
				if(!ruc.substring(10,13).equals("001")) {
					result = false;
				} else {
					modulo11[0]=3;
					modulo11[1]=2;
					modulo11[2]=7;
					modulo11[3]=6;
					modulo11[4]=5;
					modulo11[5]=4;
					modulo11[6]=3;
					modulo11[7]=2;
					for(int i=0;i<8;i++) {
						verif = verif.add(new BigDecimal(ruc.substring(i, i+1)).multiply(new BigDecimal(modulo11[i])));
					}
					if (verif.doubleValue()%11 == 0) {
						if(Integer.parseInt(ruc.substring(8,9))==0) {
							result = true;
						} else {
							result = false;
						}
					} else if ((11-verif.doubleValue()%11)==Integer.parseInt(ruc.substring(8,9))) {
						result = true;
					} else {
						result = false;
					}
				}
			} else if(Integer.parseInt(ruc.substring(2,3))<6 && Integer.parseInt(ruc.substring(2,3))>=0) {
				if(!ruc.substring(10,13).equals("001")) {
					result = false;
				} else {
					result = cedula(ruc.substring(0,10));
				}
			}
		}
		return result;
	} 
}
