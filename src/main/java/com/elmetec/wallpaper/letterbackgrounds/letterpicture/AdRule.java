package com.elmetec.wallpaper.letterbackgrounds.letterpicture;

/**
 * The ad rule of one placement, parsed from a comma-separated config line of eight fields.
 */
public class AdRule {
    long showLimit,clickLimit,delay,offset,step,capLimit;
    String network,code;

    public AdRule (String config)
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
                showLimit = 0; clickLimit = 0; delay = 0; offset = 0; step = 0;
                capLimit = 0; network = ""; code = "";
                return;
            }

            // Field order differs from the declarations. "3,60,5,9,2,21,a,b" gives showLimit 3,
            // delay 60, clickLimit 5, offset 9, step 2, capLimit 21.
            showLimit=Long.parseLong(parts[0].replace(" ",""));
            delay=Long.parseLong(parts[1].replace(" ",""));
            clickLimit=Long.parseLong(parts[2].replace(" ",""));
            offset=Long.parseLong(parts[3].replace(" ",""));
            // A parsed step below 1 becomes 1, while the defaults leave it at 0.
            step=Long.parseLong(parts[4].replace(" ",""));if(step<1)step=1;
            capLimit=Long.parseLong(parts[5].replace(" ",""));
            network=parts[6].replace(" ","").toLowerCase();
            code=parts[7].replace(" ","");
        }
        else
        {
            showLimit = 0; clickLimit = 0; delay = 0; offset = 0; step = 0;
            capLimit = 0; network = ""; code = "";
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
