/*
 * Small numeric text helpers: integer parsing with a fallback, padding to two digits, and a check
 * for digits and dots.
 */
package app.so.util.common;

public final class NumberUtils {
  
  /**
   * Null, empty and unparsable text all return paramInt. For example, "12" gives 12, and "1.5"
   * gives the fallback after the stack trace is printed.
   */
  public static int parseIntOr(String paramString, int paramInt) {
        try{
        if (paramString == null) {
            return paramInt;
        }
        else if (paramString.equals("")) {
            return paramInt;
        }
        else {
            return Integer.parseInt(paramString);
        }
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      return paramInt;
    }

    public static String twoDigits(int n)
    {
        // Negative numbers are not padded: 7 gives "07", and -3 gives "-3".
        return n < 10 ? "0" + n : "" + n;
    }  

    public static boolean isNumeric(String str) 
    { 
      boolean result=false;
      
        // Null or empty input gives false. Otherwise the result is true only if every character is
        // a digit or '.', so "1.2.3" passes.
        if (str != null && str.length() > 0) 
          for (int i=0;i<str.length();i++){ 
              String x=str.substring(i,i+1);
              result=(x.equals(".")||x.equals("0")||x.equals("1")||x.equals("2")||x.equals("3")||x.equals("4")||x.equals("5")||x.equals("6")||x.equals("7")||x.equals("8")||x.equals("9"))?true:false;
              if (!result)
                  break;
          } 

        return result; 

    }
 
}
