package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

/**
 * Parsed form of a comma-separated config line of eight fields.
 */
public class notices {
    long limitA,limitB,interval,startHour,repeatCount,endHour;
    String action,target;

    public notices (String config)
    {
        // Needs at least 8 parts, and any beyond 8 are ignored. split drops trailing empty fields,
        // so "1,2,3,4,5,6,a," gives 7 parts and the defaults.
        String[] parts = config.split(",");
        if(parts.length>7)
        {
            // Fields 0 to 5 must be numbers. Spaces are stripped from each field before use.
            if(!isNumeric(parts[0].replace(" ","")) || !isNumeric(parts[1].replace(" ","")) || !isNumeric(parts[2].replace(" ",""))
                    || !isNumeric(parts[3].replace(" ","")) || !isNumeric(parts[4].replace(" ","")) || !isNumeric(parts[5].replace(" ","")) )
            {
                limitA = 0; limitB = 0; interval = 0; startHour = 0; repeatCount = 0;
                endHour = 0; action = ""; target = "";
                return;
            }

            // Field order differs from the declarations. "3,60,5,9,2,21,a,b" gives limitA 3,
            // interval 60, limitB 5, startHour 9, repeatCount 2, endHour 21.
            limitA=Long.parseLong(parts[0].replace(" ",""));
            interval=Long.parseLong(parts[1].replace(" ",""));
            limitB=Long.parseLong(parts[2].replace(" ",""));
            startHour=Long.parseLong(parts[3].replace(" ",""));
            // A parsed repeatCount below 1 becomes 1, while the defaults leave it at 0.
            repeatCount=Long.parseLong(parts[4].replace(" ",""));if(repeatCount<1)repeatCount=1;
            endHour=Long.parseLong(parts[5].replace(" ",""));
            action=parts[6].replace(" ","").toLowerCase();
            target=parts[7].replace(" ","");
        }
        else
        {
            limitA = 0; limitB = 0; interval = 0; startHour = 0; repeatCount = 0;
            endHour = 0; action = ""; target = "";
            return;
        }
    }

    public boolean isNumeric(String str)
    {
        try
        {
            Long.parseLong(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
}
