/*
 * Accepts file names that match a case-insensitive pattern in which '*' matches any run of
 * characters and '?' matches exactly one. accept first asks the optional wrapped filter, then
 * passes every directory, and otherwise hands the lowercased name to the recursive check. An empty
 * pattern turns checking off, so every name is accepted.
 */
package com.novell.awt.nawt;

import java.io.File;
import java.io.FilenameFilter;

class WildCardFilter implements FilenameFilter
{
    String pattern;
    boolean check = true;
    FilenameFilter filter;
    private final static char MULTIPLE_CHARS = '*';
    private final static char SINGLE_CHAR = '?';

    public WildCardFilter(String pattern)
    {
            this(pattern, null);
    }

    public WildCardFilter(String pattern, FilenameFilter filter)
    {
        this.filter = filter;
        String tmpPattern="";
        char tmpChar, prevChar=0;
        this.pattern = pattern.toLowerCase();

        if (this.pattern == null || this.pattern.length() < 1)
            check = false;
        else
        {
            // Runs of '*' collapse to one, so "a**b" is stored as "a*b" and check does not expand
            // each star separately.
            for (int i = 0; i < this.pattern.length(); i++)
            {
                tmpChar = this.pattern.charAt(i);
                if (!(tmpChar == WildCardFilter.MULTIPLE_CHARS &&
                     prevChar == WildCardFilter.MULTIPLE_CHARS))
                    tmpPattern += tmpChar;
                prevChar = tmpChar;
            }
            this.pattern = tmpPattern;
        }
    }

    public boolean accept(File dir, String name)
    {
        if (check)
        {
            if (filter != null && !filter.accept(dir, name))
                return false;

            File file = new File(dir+File.separator + name);

            // Directories pass whatever the pattern.
            if (file.isDirectory())
                return true;

            return check(pattern, name.toLowerCase());
        }
        return true;
    }

    /**
     * Walks mask and name together; at a '*' it tries the rest of the mask against each suffix of
     * the name, from the empty suffix back to the current position. For example, with "*.txt" on
     * "a.txt" the suffixes "", "t", "xt" and "txt" fail until ".txt" matches ".txt".
     */
    boolean check(String mask, String name)
    {       
        char maskChar;
        char nameChar;
        int nameIndex = 0;
        for (int maskIndex = 0; maskIndex < mask.length() || 
             nameIndex < name.length(); maskIndex++, nameIndex++)
        {
            /* Mask used up while the name still has characters */
            if (maskIndex >= mask.length())
                return false;

            maskChar = mask.charAt(maskIndex);

            if (nameIndex >= name.length())
            {
                // Once the name is used up only trailing stars may remain, so "abc*" matches
                // "abc".
                if (maskChar != WildCardFilter.MULTIPLE_CHARS)
                    return false;
                continue;
            }
            nameChar=name.charAt(nameIndex);
            if (maskChar == WildCardFilter.SINGLE_CHAR || maskChar == nameChar)
                continue;

            if (maskChar == WildCardFilter.MULTIPLE_CHARS)
            {
                maskIndex++;
                for(int i2=name.length(); i2>=nameIndex; i2--)
                {
                    if(check(mask.substring(maskIndex),name.substring(i2)))
                        return true;
                }
                return false;
            }
            else
                return false;
        }
        return true;
    }

    /**
     * Check to see if a string contains * or ? wild cards.
     * @param aString
     */    
    public static boolean hasWildCards(String aString)
    {
        if (aString.indexOf(MULTIPLE_CHARS) > -1 ||
                    (aString.indexOf(SINGLE_CHAR) > -1))
        {
            return true;
        }
          
       return false;
    }

}
