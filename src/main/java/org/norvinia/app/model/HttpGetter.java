package org.norvinia.app.model;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.norvinia.app.api.ApiClient;

/**
 * Used to extract url and other text info.
 * 
 */
public class HttpGetter {
    /**
     * Fetches the body through movie API network 0 and returns it as text. An IOException or an
     * error status gives "".
     */
    public static String getContentFromURL(String url) {
        Call<ResponseBody> moviesCall = ApiClient.getMovieApi(0).fetchUrl(url);
        try {
            Response<ResponseBody> response = moviesCall.execute();
            if (response.isSuccessful())
                return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the text between the first prefix and the next suffix after it. For example,
     * ("a[b]c", "[", "]") gives "b". An empty prefix or suffix leaves that side open, and a missing
     * delimiter gives "".
     */
    public static String matchString(String s, String prefix, String suffix) {
        if (!TextUtils.isEmpty(prefix)) {
            if (!s.contains(prefix))
                return "";
            s = s.substring(s.indexOf(prefix) + prefix.length());
        }

        if (!TextUtils.isEmpty(suffix)) {
            if (!s.contains(suffix))
                return "";
            s = s.substring(0, s.indexOf(suffix));
        }
        return s;
    }

    /**
     * Collects every piece between prefix and the next suffix. For example, ("x<a>y<b>", "<", ">")
     * gives ["a", "b"]. It stops at the first prefix that has no suffix after it.
     */
    public static String[] matchArray(String s, String prefix, String suffix) {
        String []emptyArray = {};
        String rest = "";
        List<String> list = new ArrayList();
        while (s.contains(prefix)) {
            rest = s.substring(s.indexOf(prefix) + prefix.length());
            if (!rest.contains(suffix))
                break;
            int i = rest.indexOf(suffix);
            list.add(rest.substring(0, i));
            // Keeps suffix at the front of the rest, so the next search starts from the end of the
            // piece just taken.
            s = rest.substring(i);
        }
        return list.toArray(emptyArray);
    }

    /**
     * Both the packed-function header and the ".split('|')" word list must be present before
     * evalDecode tries to unpack.
     */
    public static boolean checkEvalDecode(String s) {
        boolean flag;
        if (s.contains("eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+c.toString(a)+'\\\\b','g'),k[c]);return p}("))
        {
            if (s.contains(".split('|')"))
                flag = true;
            else
                flag = false;
        } else
        {
            flag = false;
        }
        return flag;
    }

    /**
     * Unpacks a packed script by putting each word from the '|' list back in place of its numbered
     * token. It returns "" when the input does not match or any step fails.
     */
    public static String evalDecode(String s)
    {
        String output = "";
        String unpacked;
        unpacked = "";
        if (!checkEvalDecode(s))
            return "";
        // This keeps only the argument list: 'payload',radix,count,'w0|w1|...'.
        String value = matchString(s, "eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+c.toString(a)+'\\\\b','g'),k[c]);return p}(", ".split('|')");
        if (TextUtils.isEmpty(value) || !value.contains("'")) {
            return output;
        }

        Matcher matcher;
        String p = "(.+)";
        // The greedy "(.+)" runs to the last "'," on the line, which is the one after the payload,
        // because the word list ends without a comma once ".split('|')" is cut off.
        String payloadRegex = (new StringBuilder()).append("'").append(p).append("',").toString();
        matcher = Pattern.compile(payloadRegex).matcher(value);

        if (matcher.find()) {
            String radixText;
            String countText;
            String wordList;
            String wordListRegex;
            String[] words;
            int i;
            p = matcher.group(1);
            if (TextUtils.isEmpty(p)) {
                return output;
            }
            // This assumes the value starts at the payload's opening quote. For a payload of
            // length 3, it skips index 0 (the quote), 1 to 3 (the payload) and 4 (the closing
            // quote), and restarts at 5.
            value = TextUtils.substring(value, p.length() + 2, value.length());
            // The first cut only removes the comma, because the remainder starts with ",".
            // radixText then takes the radix and countText the word count.
            value = TextUtils.substring(value, TextUtils.indexOf(value, ",") + 1, value.length());
            radixText = TextUtils.substring(value, 0, TextUtils.indexOf(value, ","));
            value = TextUtils.substring(value, TextUtils.indexOf(value, ",") + 1, value.length());
            countText = TextUtils.substring(value, 0, TextUtils.indexOf(value, ","));
            value = TextUtils.substring(value, TextUtils.indexOf(value, ",") + 1, value.length());

            wordList = "(.+)";
            wordListRegex = (new StringBuilder()).append("'").append(wordList).append("'").toString();
            matcher = Pattern.compile(wordListRegex).matcher(value);
            if (matcher.find()) {
                wordList = matcher.group(1);
                if (TextUtils.isEmpty(wordList)) {
                    return output;
                }

                // Empty words are kept by this split, so the count still lines up with the
                // indexes.
                words = wordList.split("\\|");
                try {
                    // first number is the radix, second the word count
                    int radix = Integer.parseInt(radixText);
                    int wordCount = Integer.parseInt(countText);
                    // Tokens are replaced from count-1 down to 0. Each index is written in the
                    // radix; with radix 36, index 10 becomes "a".
                    i = wordCount - 1;

                    while (i >= 0) {
                        // The \b boundaries stop token "1" from matching inside "10".
                        String regex = (new StringBuilder()).append("\\b").append(Integer.toString(i, radix)).append("\\b").toString();
                        // An empty word leaves its token as it is.
                        if (!TextUtils.isEmpty(words[i])) {
                            p = p.replaceAll(regex, words[i]);
                        }
                        i--;
                    }
                    output = p;
                    unpacked = p;
                } catch (Exception e) {
                    e.printStackTrace();
                    return unpacked;
                }
            }
        }
        return unpacked;
    }

    /**
     * This is a plain substring test, so an extension anywhere in the string counts, including
     * inside a query.
     */
    public static boolean checkMediaExtension(String s) {
        boolean flag;
        if (s.contains(".mp4") || s.contains(".m3u8") || s.contains(".flv") || s.contains(".avi"))
            flag = true;
        else
            flag = false;
        return flag;
    }
}
