/*
 * Checks dotted IPv4 text with an optional ":suffix". It requires exactly three dots and at most
 * one colon, and each of the four parts before the colon must parse to 0..255.
 */
package ru.norvolin.taltalor.networksettings.controller;

public class IPValidator
{
	 
	/**
	* Валидация IP адреса.
	*/
    public boolean isCorrect(final String IP)
    {
       int numDot = 0;
       int numColon = 0;
       String[] nums = new String[4];
	   
       nums[0] = "";
       nums[1] = ""; 
       nums[2] = "";
       nums[3] = "";
       int j=0;
	   
       char[] ipChar = IP.toCharArray();
       for (int i = 0; i<ipChar.length; i++){
           if (ipChar[i] == '.')
        	   numDot++;
           if (ipChar[i] == ':')
        	   numColon++;
       }
       
       if (numDot != 3 || numColon > 1){
    	   return false;
       }
       
       int i=0;
       // Splits the characters before any colon into four parts at the dots.
       for (; i<ipChar.length; i++){
    	   if (ipChar[i]==':') break;	
    	   if (ipChar[i]!='.'){
    		   nums[j] += ipChar[i];
    	   }
    	   else j++;
       }
		   
       if (ipChar.length-i < 2 && i < ipChar.length) return false; 
       
       // An empty part such as in "1..2.3" makes parseInt throw, which rejects the text; "-1"
       // parses but fails the range check.
       try{
    	   if ((Integer.parseInt(nums[0]) < 0) ||
    			 (Integer.parseInt(nums[0]) > 255)||
    			 (Integer.parseInt(nums[1]) < 0) ||
    			 (Integer.parseInt(nums[1]) > 255)||
    			 (Integer.parseInt(nums[2]) < 0) ||
    			 (Integer.parseInt(nums[2]) > 255)||
    			 (Integer.parseInt(nums[3]) < 0) ||
    			 (Integer.parseInt(nums[3]) > 255)){
    		  return false;
    	   }
       }catch(NumberFormatException e) {
    	   return false;
       }
            
       return true;
    }
        
}
