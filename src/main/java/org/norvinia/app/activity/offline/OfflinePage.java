/*
 * Returns a self-contained HTML page for the no-connection state. The page is built as one string
 * with inline CSS, images as data URIs and two scripts, so it renders without any network access.
 * The single static method keeps no state, and each call builds a new string. When the page loads,
 * the first script picks a language and rewrites the text of each element that carries a data-i18n
 * key. The second script defines the handler that the Refresh box calls, and its body depends on
 * whether a feed URL was given. CSS media queries change the picture width and the margins between
 * landscape and portrait.
 */
package org.norvinia.app.activity.offline;

/**
 * The class has no fields, so the static builder shares no data between calls and can be used
 * without creating an instance.
 */
public class OfflinePage {

    /**
     * Builds the complete HTML document for the offline screen. feedUrl becomes the target of the
     * Refresh button, and it appears only inside a script string literal; with no feedUrl the
     * button reloads the page.
     */
    public static String buildOfflinePage(String feedUrl) {
        // Escape the reload URL so it cannot break out of the JavaScript string literal or the script block
        String escapedUrl = feedUrl == null ? null : feedUrl
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("<", "\\u003c");
        // The language lookup tries the full tag first, then cuts it at the first hyphen. For
        // "pt-BR", that tag is not a key, slice gives "pt", which is a key, so the Portuguese
        // strings are used. "zh-Hant-TW" becomes "zh", which matches no key and has no hyphen, so
        // the script returns and the markup's own text stays. A text is replaced only when the
        // element's first child is a text node (nodeType 3) and the key exists in the chosen map.
        // The handler either reloads the page or assigns the escaped URL. Backslashes are doubled
        // before quotes are escaped, so the backslashes added for quotes are not doubled again.
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title data-i18n=\"title\">Page not available</title>\n" +
                "    <meta charset=\"UTF-8\" />\n" +
                "\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n" +
                "\t<style type=\"text/css\">\n" +
                "\tbody,div{\n" +
                "\t\tmargin:0;\n" +
                "\t\tpadding:0;\n" +
                "\t}\n" +
                "    body{\n" +
                "        font-family: Arial, Helvetica, sans-serif;\n" +
                "        text-align: center;\n" +
                "    }\n" +
                "\t.noavalible{\n" +
                "\t\ttext-align: center;\n" +
                "\t\tcolor:#979797;\n" +
                "\t\tmargin-top: 10%;\n" +
                "\t}\n" +
                "\t.noavalible-bg{\n" +
                "\t\tmargin:0 auto;\n" +
                "\t\tdisplay:block;\n" +
                "\t}\n" +
                "\t.refresh{\n" +
                "        white-space: nowrap;\n" +
                "        display: inline-block;\n" +
                "\t\tmargin: 0 auto;\n" +
                "\t\tmargin-top: 10%;\n" +
                "        padding: 0 10px;\n" +
                "\t\theight: 50px;\n" +
                "\t\tline-height: 50px;\n" +
                "\t\tbackground: #fff;\n" +
                "\t\tborder-radius: 4px;\n" +
                "\t\ttext-align: center;\n" +
                "\t\tfont-size: 1.2em;\n" +
                "\t\tcolor:#333333;\n" +
                "\t\tborder:1px solid rgba(0,0,0,0.3);\n" +
                "\t}\n" +
                "\t.refresh img{\n" +
                "\t\theight:50%;\n" +
                "\t\tposition: relative;\n" +
                "\t\ttop:15%;\n" +
                "\t\tmargin-right: 10px;\n" +
                "\t}\n" +
                "\n" +
                "\t@media screen and (orientation:landscape) {\n" +
                "\t\t.noavalible-bg{\n" +
                "\t\t\twidth:20%;\n" +
                "\t\t}\n" +
                "\t\t.noavalible{\n" +
                "\t\t\tmargin-top: 0%;\n" +
                "\t\t}\n" +
                "\t\t.refresh{\n" +
                "\t\t\tmargin-top: 6%;\n" +
                "\t\t}\n" +
                "\t\t\n" +
                "\t}\n" +
                "\n" +
                "\t@media screen and (orientation:portrait) {\n" +
                "\t\t.noavalible-bg{\n" +
                "\t\t\twidth:90%;\n" +
                "\t\t\t\n" +
                "\t\t}\n" +
                "\t}\n" +
                "\t</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"noavalible\">\n" +
                "\t<img src=\"data:image/jpeg;base64,/9j/4QAYRXhpZgAASUkqAAgAAAAAAAAAAAAAAP/sABFEdWNreQABAAQAAAA8AAD/4QMvaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wLwA8P3hwYWNrZXQgYmVnaW49Iu+7vyIgaWQ9Ilc1TTBNcENlaGlIenJlU3pOVGN6a2M5ZCI/PiA8eDp4bXBtZXRhIHhtbG5zOng9ImFkb2JlOm5zOm1ldGEvIiB4OnhtcHRrPSJBZG9iZSBYTVAgQ29yZSA1LjYtYzA2NyA3OS4xNTc3NDcsIDIwMTUvMDMvMzAtMjM6NDA6NDIgICAgICAgICI+IDxyZGY6UkRGIHhtbG5zOnJkZj0iaHR0cDovL3d3dy53My5vcmcvMTk5OS8wMi8yMi1yZGYtc3ludGF4LW5zIyI+IDxyZGY6RGVzY3JpcHRpb24gcmRmOmFib3V0PSIiIHhtbG5zOnhtcD0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wLyIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bXA6Q3JlYXRvclRvb2w9IkFkb2JlIFBob3Rvc2hvcCBDQyAyMDE1IChXaW5kb3dzKSIgeG1wTU06SW5zdGFuY2VJRD0ieG1wLmlpZDpDNEU4RjU3NTNCNTQxMUU3QjNBM0EwMjIzRUVEOTIwQyIgeG1wTU06RG9jdW1lbnRJRD0ieG1wLmRpZDpDNEU4RjU3NjNCNTQxMUU3QjNBM0EwMjIzRUVEOTIwQyI+IDx4bXBNTTpEZXJpdmVkRnJvbSBzdFJlZjppbnN0YW5jZUlEPSJ4bXAuaWlkOkM0RThGNTczM0I1NDExRTdCM0EzQTAyMjNFRUQ5MjBDIiBzdFJlZjpkb2N1bWVudElEPSJ4bXAuZGlkOkM0RThGNTc0M0I1NDExRTdCM0EzQTAyMjNFRUQ5MjBDIi8+IDwvcmRmOkRlc2NyaXB0aW9uPiA8L3JkZjpSREY+IDwveDp4bXBtZXRhPiA8P3hwYWNrZXQgZW5kPSJyIj8+/+4ADkFkb2JlAGTAAAAAAf/bAIQABgQEBAUEBgUFBgkGBQYJCwgGBggLDAoKCwoKDBAMDAwMDAwQDA4PEA8ODBMTFBQTExwbGxscHx8fHx8fHx8fHwEHBwcNDA0YEBAYGhURFRofHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8fHx8f/8AAEQgAngEsAwERAAIRAQMRAf/EAKwAAQABBQEBAAAAAAAAAAAAAAAEAgMFBgcBCAEBAAIDAQEAAAAAAAAAAAAAAAIDBAUGAQcQAAICAQIDBQUDCQcDBQAAAAECAAMEEQUhMRJBUWETBnGBIjIUkUIHobFSYnIjMxUI8MHhgpKissLSc0OjszQWEQEAAgECBAIHBgUDBQAAAAAAAQIDEQQhMRIFQVFhcaGx0TITgZHhIlIG8MFCIxRishXxcoKiM//aAAwDAQACEQMRAD8A+qYCAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgR83cMHBrFmXelKk6L1nQse5RzJ8BKc24x4o1vMVj0p0x2vOlY1Yi/1V1ajCw7Le6y8+Qn2ENZ9qzQbj9z4KTpSJt7IZlNjP9U6e38EO3e9/tPw24+MvaFraxtPBmdR/tmpy/unNPyxWPavrtMcc9ZUfX7yeP8AMrB4CujT8tcxJ/cW7/VH3Ql/j4/0+2fiqXdd/rfVcyq5NPltoGv+qtq/zS7F+5txHzaT9nweTtcc+Ex9qXV6nzE/+1gh17Xx7Ax9vRYK/wDkZttv+6KW+ekx6p1UW2Mf02+9lMHetszm8ui4eeBq2O4KWgd/Q2jaeM3223+HP8lon0eP3MXJgvTnHD2JszFJAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBA8ZlVSzEKqjUk8AAJ5M6EQ1jc/Vj2A17WyrUeBzXHVr/AOJDz/aPDwM5fuP7hiutMHGf1eH2ebZ4Nh43+74/Bzb1t+K/pH0dbpuV1ubvdq9SYGOPPzGB4jq14Vqezq08BNDg2W43s9czw/Vbl/Hq4MnLlrjjpjj6Ic6yf6hvxJzLCdj9B2/TfcbIXJucjvPlrUs2lew7avzZ/wDaxPr5Z5VbX+HP4y7zv+7Lsnqf07fsW5XBjh5AS0Y1pQdRrPmjVH0BI+Ig+E1vcu0Y8VOvFkjJHjGsa/ZouwZrWnS0Op12qw58Zz0xLK6dFfvnmrx7qRPYeaKLVotAFyh9DqpPMHvB5gy2l5idY5vYrMckzB3rcMM9Lsc3DH3WP79B+q5/iexuPj2TqO3fuLJT8uX81fPx/H3sTNta25cLez8P44Nlw83FzcdcjFsFtTcAw7COYIPEEdoM7TDnplrFqTrWWtvjmk6TzXpagQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQPHdERndgqKCWYnQADiSTPJmIjWXsRq0red7fcmKqSm3Kf3dfI3Efff9X9FfeZwneO8zmmceP8A+f8Au/Bu9ptOjjPze5h7XawMA5RiCFZdNV17RrqNZz/V5Q2P0+GjH7V6b2LbWezBwa1yrWL35RXzMi1zzay1up2Y+Jl19xmy+MzEeEfCOCuK1r5MsGYHQkg9x1H55i5KTT5o6fXwn2veqJ5KuLDRjqAdRrxkeEcZ8RUAR7YmNHiF6h3TdNt2HcM/bsYZ2biUPfRhkkecax1FAV46lQdNO2W7bDTJlrW09NbTpr5Kc3CusObbP/VH+HedUo3FczaMjk6WVfUVg+D1Hq+1JvM37W3Fdema39nvYVN7X+qGVf8AH38J+nr/AJ/7hjZGv2dExo/b+81+T2x8V0b7G2H0v63p9RKMvasLL/lPHp3LMr+mSw9gorbWywd7EADxmNudl9HheYm/6YnXT1zy/mtx3+pyjSG14edkY1oysTQWn+NSTolqjsbub9Fv7pd2/ud9rfWPl/qjz/FXnwxaNJ5eHobjt+fj52MuRQT0ng6NwZGHNWHYRPou23NM9IvSdYlpsmOaTpKRMhWQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBA1T1RuZycg7dUxGNQQ2Ww++/Nate5ebe4d85D9xdzmP7NP/L4fFttht9I655+Hxa7faWbwE5G0dLcUrwQ999QenPS2zDevUd7V4rt5eHiVDrvybNNeitNRrw4niABxJnRdq7PGT+5k+Xy82t3m96eFWq7L/VN6Bs3D6PM2rM2rD1CjN1puVAeHVbXSetV7+nqnW4dvjpGlY6fsaW2abc5drobAzsau5DXk4t6LZTapDo6OOpWVhzDA6gy2+2paNJiJ9cava5LRynRid22RcdDkY2poH8SvmVHePCcZ3rscYKzkxfJ4x5fg2m13k20i3ixY5TluTYrmNQ19yqh6dPiZu4TYdv7fbc30idKxzn4Ks2WKRxaF669If0z17uU9Wtt2DvVh1vSq+ym0s3HquTHJCk666sBPo+1wzjpFYmdI9OrQZLxM6tm9I/g1+C2AmPu2xbJhZyWgWYufZYc5CB96suzp9gmV068+KES3TcdhxMmsvQFoyAPh04IdOwqOHvE0Xcew4s8TNPy5PZPrZm33tsfCeNWsL5tFzI4Kup6XU9hE4W9LUtNbRxq3kaXrw5Mng7g+35X1ilmx3AXMrHH4BysA/STt719023Zu5zt8n5vktz+LB3GDrjTxjk3VWVlDKQVI1BHIgz6JE6tIT0ICAgICAgICAgICAgICAgICAgICAgIELetx/l+23ZKgNaAEoQ/esc9KD2anj4TE3+6jBhtknw9/gu2+L6l4q0I61p0li7cS7nmzMdWY+JPGfL8lptMzaeNpdLWsI9YFmRVUeVjAH2DiZdtsXXkivnK3JOlZlxX+qijdX3nGspDHExdrq+nC66KLL3+oYDv1VQ2nYBPoO3mImtZ5OQz5Nb+tw70xu2+4CZO37bjUtbuzV1jJapWyq1UkMKLfmRbEdlsHJlmyv8so2jg+0PwCGdR+GODRkMzJRk5dWGW7MZbj0Kv6qt1ASrFfqrE+bzFbWNXQmu1Ug8tNCPCStHDTTWJ5/asiZidY8Gt3otVliD5UJA9nMT5TvcEYc18ccqWmPs8HR4rdVYlC9R7rm7N6D3vd8Bddwx8O27GIGvTaR0o+n6nV1e6dl2TBWmGJ8Wr399J0fDuVl5f/AOhZs9cjJxq8nqzkSw1XXjq1sJuIY+Y/E9RBnSYoi1dWsrES+iP6X/UGfb6g3bb8XGOJ6dzKHysfC6/MFN2K6VCwk/fuR/3hAAZhroJHr/N0vKz+bR9GC8jhLOfNZ6fJgPUFY8+u4c7AVfxK8Qfs4Tiv3Nt4i9ckc7axP2f9W77bk1rMT4LGPZ8PHlOZhlZIbH6VzNaLNvY8cXRqPGh9ekf5CCvs0nf/ALe3v1cPRb5qe7w+7k028x6T1efP1s7N+wiAgICAgICAgICAgICAgICAgICAgICBqXrHL68/FwwfhoQ5Fg1+8+tdf5Oucj+59x8mKP8Aun+X8237Zj4Tb7P49jXS2pnINzELC2eVuOKW4KWI19omVs7xXNFnuSvVitHoZT1J6R2f1Pg1U5/VXkY5Y4mXVp11lwA66Nqro+g6lb8hnfY61vTSeTk8+LWdJ8Gk7T/T/suFl+dbnV9L6i84mKKLnU9gtZ7PL8ekeyWf48206rTMR4MT/HnX5uHk6lg42Jg4dGFh1LRiYyLVRSnBURRwAmZrGsL4jSFyxx06yOSZiNUojixN+OtvmP2uf8J8t7zmi+5yTHLqbzDbpiHuBXj5O3viZNYtx7K2ovpbkyMCrKfaJ2fas1b4onzhhb2n5p9LkXqP+m+vP3T6jGvx8jHPAPdbbjXBR8q2+WjrZ0jh1LoT3TbVpkrGmOfvamcVq/K6N+Hv4e7d6PxrTWUszshFqsepeiqupOIppB+Lp6j1MzcWPsl+LHNOPzXnmlTHpzbczgiWTrELOHgwm929TU1ji2rNp4AaTkv3NkiOmnjxn3Nv22nOZ9CLXqonINheNU7bMr6bc8K/XRWf6e39i7RR/wC6Em97Jufp7mv6b8Pv/HRhbrH1VmPt+78NW7z6I0ZAQEBAQEBAQEBAQEBAQEBAQEBAQEBA57vt/mb3uFh04WLUp/VrQf8AUWnzvvmSb7u3+nh7HSbCmmKGMF1YbiZrq7W8xroz+mTJqTIp1Q/Eh6lPiJTlx2x83lZ0nSfFl9p3RbqwrHS1Bo6+ztnWdt7jF66TzhqN7s7Vtr4Syi3KROgpnifFq5o9Nqjtk5yxEPIoi5WXw8pD8bfkHfNJ3bu1dvTSJ1y25R/OWVg28zxl4ugXSfPZrpzZ8wh12nFyG1/h2HU+Dd83XZO4Rj/t34acnubF9SPSyleQrDnznd4s+vHVqb45rOkq/NHfMj6nBX0rV2XXUhdjoB2zH3G8pjpNrTwWYsE2nSGKLNdY17jQtwUdyjsnz3fbydxlnJ4eDd4sfRXpUMZixw4rYeXs30lzLxsrU2V/t1/Gn+5RL8V+i1dPBC1eLolNgtpS1eTqGHsI1n1eltYifNzNo0nRXJPCAgICAgICAgICAgICAgICAgICAgIHLN4ub+YZgHM5WRr7rWH904icMW3GS8/rn3uu2VP7dfVHuY8HjMuJ05M1IxGItGnbzmDv61+nOvNVk5cUm7D6n8yluiwcdRwnMV1rPVWdJVRk4aSu1Zm51jpYB9O0zY4+856cJiLKL7bFZeW/cbeGorB5kDjGXve4t8ulVU7bFVJorWscTqx5k9s1VptaZm062nxLT5L3UZHRXoourWxdDI3r1aa+CdZ0ROjLpJ8ttV7uYmbt+5Z8XDXqjylOaUtzPq9xPAKo8dDM/wD5/PpwiIQ/xcWrxarXYPkP1sPlHYPdMDPusuadbzr7vu81kRFY0qrZuEqiCIWmaSWRCurRlZTyYEH3ycIZODeNicvsm3uebY1JPvrE+p7OdcNJ/wBNfc5vcRpkt6596dMlUQEBAQEBAQEBAQEBAQEBAQEBAQEBA5fvePpuecOTLk2n/W3X/wBU4Hdbj6O6yVnl1aus2N/7dfVDHCpidNZ7buVNOTPmyXQioO89pmq3O6nLOngotOqWjzC5cFMwvIxJ0A1J7BIyrmF06oPj0XwJA/PPFWsSC1O+ezWXuivqkJh5o96p5oaPC0k90UFp7o90WrbkQfEdJbiwWtyTrVZGRW/JhLb7W9ecSn0TClmlWmiUQ9FnRRbYT8iM32DWSiNULxxdC2qo07Xh0nga6K0I/ZQCfVdtXpxVjyrHucvlnW8z6ZSpcrICAgICAgICAgICAgICAgICAgICAgaD6sxTTvmQdNFyK67lPewHlsPd0D7Zwf7iw9O56vC0fg6HtmTXHp5NfJ0aaLRuYXUeRmEJhfR5GVUwtX4QyG1svuVTw6EcoNP8uhP2z2tkeHkjJ6Z2GwnrRWPax+M+8kyU5rRHDQnNbwgb0bhL8WHaaW7PLses/ZrpPK7jzh5Xcx4wt9HqTaz8/wBbQPuW6K+n6tg+E++T1pdP+3fkye3b1jZoKgGu9OFlLjpdSe8f2Ervh05clV8Uwml5VoriFJee6PYhjMtibjr7p0mwrX6XDmy8URosa93CZtoiY4rNF+m4v8J5iaLf7aKcYV2ronUUHIFeNpqcmxKdP1XYB/sr6jKtph+pmrWP6rRr/NhZ79OtvKP49rpYAA0HKfUXLkBAQEBAQEBAQEBAQEBAQEBAQEBAQEDXPWuD5mHTnKPixWK2Ht8q3QH7GCn2Tn/3FtfqYYvHOk+yebY9ty9N+mfH3tFvXpecPHHk6ek6qVaeJTC6rzxCYU5lrJjM6/KpVrO/oB+L8kRHFXomDDxtwrAJ+lzFH7nLpADD2gcGXvUzyL6TxY15nHOscY8kXbs697L8TKUJm4blLun5W0+8PAjjGSvBkZMcaReONbMit76Ea8D2dkr6VH00DN26q5luq/dZFf8ADsXn4j2HultbzyX0vpzX8a+x6tLBpYvBv8JC0I3rpPBcNk80eRVHvVbB4jtmbtd1OOdPBZXgitWwM3Nd9SeOq6JXMes6+Jmt3u5jJOkIXs2j0phG/dPPYfu8FSdezzbRov8AprLE/tCbT9t7Xqy2y/015eufwaPuOXSvT+r+Pf7m5ztmlICAgICAgICAgICAgICAgICAgICAgIFF9NV9L02qHqsUo6nkVYaESN6RaJieUva2mJ1hzPddutw8q3Et1Z6fkc/frPyP7+R8QZ8132ytts1qeHh6nV7TcResSxZ1U6TDbGOKpXniMwqe1VrYkdWo0C95PACNFdoZDZUAZAT1LUgB7zoNJC0MXc8K8GF2S5so5O4WHW3LsZ38OPBf8o4S3JHDRmZadFa0jlEMobgBxOg8ZVpoomNFxVyXAK16KfvOQg/Lx/JI6wr66qWW8dtIPcbD/wBuk91Si0eU/csZF99FfmW1a1Di1tbCxQO86cdPdJRGqdZiZ0eC9HUMh6lPIjlPdFnRMc1JYkxEQ95JWMpA6uguxIWusc3djoqDxYmTrjtaYrWNZnlDFzZNPR8HRNj2z+XbdXQxD3sTZkWDk1j8W08ByHgJ9K7fs42+GKRz8fX4uY3Gb6l5nw8E+ZqggICAgICAgICAgICAgICAgICAgICAgIGI9R7H/MsYPSAM6gE0MeAYH5q2Pc2nuPGavuvbo3OPSPnjl8GXtNzOK3+mXPMnHcalkKOp6XrbgysOakd4nz29LUnptGkw6nDliY4Shk9OpPADn7p5oydViu0u4du35R3A/wB8lon0MhiZb1N1IdD2iV2hj5cUWXTXgWWGw4612Oep2rLJ1E9pCkDWQmZURS1eETwX6moqPUiAN+lzP2njK51QmkrGZumNT/GtVC3JSfiPsUcTPYxTzTrjY6zcjZ/CoucHt6Okf7ysurjZFa6GNm51Js6cZj1jRVd0CA8tW0JOnsEn0xBlpFtHuFQcfGSkt1FRxPISMp2trxT6Kdfjc6Io1YngAB26xPD1sfJk04Rzbh6V2RtU3LKr6ANfoaGGhUEaG1geTMPlHYPEzsew9q+n/eyR+aeUeXp9bn9/utfyR9s/ybTOnasgICAgICAgICAgICAgICAgICAgICAgICAgYT1B6cXcFORjFas4DTVvksA5K+nb3N2eI4TT907TXcx1V4ZI8fP0Szdpu5xzpPGrn27YVtNWTW9bVZFVZaylvmAHbw5qdOBHCcNmwXxX6bxpZ0mDcRaImJ1hiUf/AAM8bSYXks07ZCaoTVfW+QmiqaL+Pd1ZFa/Nq3EHukZqqyU0iUB/LfftxtqACaqjMO11UB9PfLPBPBXTFXXmkf2M8TehGY6AQjNohLrxlUBrToCQqroSWY8AFA4sT3Ce1iZnSOMsbJl56Nu2H0s7MmXuSdFakNRhHQnUcQ92nDXuTkO3U8ut7T2LomMmaOPhXy9M/BoN1vtfy0n1z8Pi2udS1ZAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQECJuW04G5U+Xl1dWmvRYPhdSe1WHETG3W0x569N41W4s1sc61lz/AHb8OdzxNW2x/q8cfLW2iXKO7sVvyeyctvOwZaccU9UeXj8J9jotr3usxpkjT3NZvqycWw1ZVT0WD7tilD/u0miyYrUnS0TSf4826x5qXjWk6qBYdOHGVxGvJZov42dViiy6zjd09ONQDrY7+A7B3kzya68JY2eJnSsfgv7VtF9WHWjAmwjqcjU6k8TI2tHmhkzVidI5QmLRSrit7F808qh8Vh9iLqx+yK1tadI4+rj7lNs+kas3t/pndcrQpR9LUf8A1soEH2rSPjP+YrNztew58vG35K+nn93xa3N3GlfHWfR8eXvbXtPpzb9ubzh1ZGXpocm3QsAexANFQfsj2zrNl2vDt+NY1t5zz/Bp8+7vk4TwjyZSbFjEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQKLsei9Cl9aWoeauoYfYZG9K2jS0aw9raY5SxGR6M9LX69e3VDXn5fVX/wKzAv2nbW50j7OHuZVd/mrytKzV6B9KVEmrCasnmUvvX81kq/4Pafo/8Aa3xT/wCSz/q9kfBIT0j6dXnhi3/zPZb/APIzSePs21rypHtn3oTvs0/1fyZLFwcLEr8vForor/RqVUH2ACZ+PDSkaViKx6GPfJa06zOq9LECAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgIH/9k=\" class=\"noavalible-bg\"/>\n" +
                "\t<p data-i18n=\"oops\">Oops! No internet connection</p>\n" +
                "</div>\n" +
                "<div class=\"refresh\" onclick=\"return reload_onClick()\">\n" +
                "\t<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAACgAAAAoCAQAAAAm93DmAAAAAmJLR0QA/4ePzL8AAAAJcEhZcwAACxMAAAsTAQCanBgAAAAHdElNRQfhAxIXMAf0N5HmAAADb0lEQVRIx82XTWhcVRTHf/e8+9KMJjWmROv0A9OFopCFmphM0YS0gkqRWtJqg1hBKwpG7UIotqCIUBVB0rrpTu0mtbT4OYqgFtFYY80iRCKtpC2VmA9ji+2imbyZe1xMJp1k3sxk5C08d/MW7/7euef8z7nnGSVak4h5WEjMPWYAIQ2AAWuadZs2sYK1eJxnmlNyVPuZVUDxURTBLAIaDQPeYPZqF6tCHJg2n+o+RisBXstz7GU5GYakz/TrhI6TMXFzo7a4blqxpOjVt/yLSwOuSx+mhRk+5DXOCgZFAYNBcbCS3eykRk/5O/TnckDD3e4Ia/mJHgazGSsAAtzCfh7gojxOshCYn+UW9y1rOCyJLK6onZYHzX7q3Of6UCnZrHJ9VJkDfnd5ZSp2l+whpR9wRwjQ4XCx4F3WmaTdtTS1KfZN8x7Xpw9k4o78JXPYzWzhN9mxdAEr0sNx7mE7yxYlpRli/MLNPOIlBUij8+6HJgWDh8GRSXCMKu7k/MIYClu5nWGSFdfZCX5kBY/m+yjgezzNFV6FDAEBS0lKmoAMwBtM8pSt88kugwC13MsFvirvkEduY1VOf4Oc5VYaFngYPIzyTTmYwQtvTd9BenNQHRAQzMWwg4DPwo+W/abFK6iIefuSf2inOidp29xFG86Mhr/tkBIt0wCc0xlWY6/2w3rqcGa82BYprUWY0BQNiOTJphbHRMWSOciLxBykSNGABa7ja9otNaV04rLiKLQE9/EMcJAUgCgx9wXr1QjKJYSVFUv6Zabo5UksHpdZ5pKsZ8jv8uJjbCTOkWKHLhrDEf6kg206xUamtItWRvwNXPDil+igieOMFE+JIGFxGWaSdrZSg6WR034nf4EXh3q2MMPHYd6ZeXC2PSyyIaZpJ0aMUb+T8dwVUB/8zRirw4GKYhAczHebBbaHV5i0Hebc1RBd5nvquf8/3uz7eNYmcrhsPxQe4xADtGWrtbAflvQQsHmFKYDjKCM0sSmi2cbDS3mvcw1vszyqYcnxCR9xmzsUCVAQ5Ir/PGd0U7o3unFuTLqZ1ReCPhPZfHhSNvAH290J7ooGqAzYTk7Sxg+8T2M0E+wZOtnNLE/wO4O8RIJGYsBNtNLDMO9QW+buqXDgHGAnv5YSdjhw4Ui8hmomGGdYjmm/zpauFPO//wv4F45EOuiI+2LiAAAAAElFTkSuQmCC\">\n" +
                "\t<span data-i18n=\"refresh\">Refresh</span>\n" +
                "</div>\n" +
                "<script>\n" +
                "    (function(){\n" +
                "        var locale = {\n" +
                "                \"en\": {\n" +
                "                    \"title\": \"Oops! No internet\",\n" +
                "                    \"oops\": \"Oops! No internet connection\",\n" +
                "                    \"refresh\": \"Refresh\"\n" +
                "                },\n" +
                "                \"de\": {\n" +
                "                    \"title\": \"Webseite nicht verfügbar\",\n" +
                "                    \"oops\": \"Ups! Webseite nicht verfügbar\",\n" +
                "                    \"refresh\": \"Aktualisieren\"\n" +
                "                },\n" +
                "                \"el\": {\n" +
                "                    \"title\": \"Η ιστοσελίδα δεν είναι διαθέσιμη\",\n" +
                "                    \"oops\": \"Ωχ! Η ιστοσελίδα δεν είναι διαθέσιμη\",\n" +
                "                    \"refresh\": \"Ανανέωση\"\n" +
                "                },\n" +
                "                \"es\": {\n" +
                "                    \"title\": \"Página no disponible\",\n" +
                "                    \"oops\": \"La página web no está disponible\",\n" +
                "                    \"refresh\": \"Actualizar\"\n" +
                "                },\n" +
                "                \"fr\": {\n" +
                "                    \"title\": \"Page non disponible\",\n" +
                "                    \"oops\": \"Oups ! Page Web non disponible\",\n" +
                "                    \"refresh\": \"Actualiser\"\n" +
                "                },\n" +
                "                \"hr\": {\n" +
                "                    \"title\": \"Stranica nije dostupna\",\n" +
                "                    \"oops\": \"Ups! Web stranica nije dostupna\",\n" +
                "                    \"refresh\": \"Osvježi\"\n" +
                "                },\n" +
                "                \"id\": {\n" +
                "                    \"title\": \"Halaman web tidak tersedia\",\n" +
                "                    \"oops\": \"Oops! Halaman web tidak tersedia\",\n" +
                "                    \"refresh\": \"Refresh\"\n" +
                "                },\n" +
                "                \"in\": {\n" +
                "                    \"title\": \"Halaman web tidak tersedia\",\n" +
                "                    \"oops\": \"Oops! Halaman web tidak tersedia\",\n" +
                "                    \"refresh\": \"Refresh\"\n" +
                "                },\n" +
                "                \"ko\": {\n" +
                "                    \"title\": \"사용할 수없는 페이지\",\n" +
                "                    \"oops\": \"아차! 사용할 수없는 웹 페이지\",\n" +
                "                    \"refresh\": \"새로 고침\"\n" +
                "                },\n" +
                "                \"nl\": {\n" +
                "                    \"title\": \"Webpagina niet beschikbaar\",\n" +
                "                    \"oops\": \"Oops! Webpage not available\",\n" +
                "                    \"refresh\": \"Vernieuwen\"\n" +
                "                },\n" +
                "                \"pl\": {\n" +
                "                    \"title\": \"Strona nie jest dostępna\",\n" +
                "                    \"oops\": \"Oops! Strona internetowa nie jest dostępna\",\n" +
                "                    \"refresh\": \"Odśwież\"\n" +
                "                },\n" +
                "                \"pt\": {\n" +
                "                    \"title\": \"Página não disponível\",\n" +
                "                    \"oops\": \"Ops! Webpage não disponível\",\n" +
                "                    \"refresh\": \"Atualizar\"\n" +
                "                },\n" +
                "                \"ro\": {\n" +
                "                    \"title\": \" Pagina web nu este disponibilă\",\n" +
                "                    \"oops\": \"Oops! Pagina web nu este disponibilă\",\n" +
                "                    \"refresh\": \"Reîmprospătare\"\n" +
                "                },\n" +
                "                \"ru\": {\n" +
                "                    \"title\": \"Страница недоступна\",\n" +
                "                    \"oops\": \"Ой! Страница недоступна\",\n" +
                "                    \"refresh\": \"Обновить\"\n" +
                "                },\n" +
                "                \"sr\": {\n" +
                "                    \"title\": \"Страница није доступна\",\n" +
                "                    \"oops\": \"Упс! Страница није доступна\",\n" +
                "                    \"refresh\": \"Освежи\"\n" +
                "                },\n" +
                "                \"th\": {\n" +
                "                    \"title\": \"หน้าไม่สามารถใช้ได้\",\n" +
                "                    \"oops\": \"Oops! หน้าเว็บที่ไม่สามารถใช้ได้\",\n" +
                "                    \"refresh\": \"รีเฟรช\"\n" +
                "                },\n" +
                "                \"tr\": {\n" +
                "                    \"title\": \"Sayfa kullanılamıyor\",\n" +
                "                    \"oops\": \"Oops! Web sayfası kullanılamıyor\",\n" +
                "                    \"refresh\": \"Yenile\"\n" +
                "                },\n" +
                "                \"vi\": {\n" +
                "                    \"title\": \"Trang không có sẵn\",\n" +
                "                    \"oops\": \"Rất tiếc! Trang mạng không khả dụng\",\n" +
                "                    \"refresh\": \"Làm mới\"\n" +
                "                },\n" +
                "                \"it\": {\n" +
                "                    \"title\": \"Pagina non disponibile\",\n" +
                "                    \"oops\": \"Oops! Pagina web non disponibile\",\n" +
                "                    \"refresh\": \"Ricarica\"\n" +
                "                },\n" +
                "                \"ro\": {\n" +
                "                    \"title\": \"Pagina web nu este disponibilă\",\n" +
                "                    \"oops\": \"Oops! Pagina web nu este disponibilă\",\n" +
                "                    \"refresh\": \"Reîmprospătare\"\n" +
                "                },\n" +
                "                \"hu\": {\n" +
                "                    \"title\": \"Az oldal nem érhető el\",\n" +
                "                    \"oops\": \"Hoppá! Weboldal nem érhető el\",\n" +
                "                    \"refresh\": \"Frissítés\"\n" +
                "                },\n" +
                "                \"ar\": {\n" +
                "                    \"title\": \"الصفحة غير متوفرة\",\n" +
                "                    \"oops\": \"عفوا! صفحة الويب غير متوفرة\",\n" +
                "                    \"refresh\": \"تحديث\"\n" +
                "                }\n" +
                "            };\n" +
                "        var language=navigator.language;\n" +
                "        if (typeof __injectionJavaScriptObject___ !== \"undefined\" && __injectionJavaScriptObject___.getLocale){\n" +
                "            language=__injectionJavaScriptObject___.getLocale();\n" +
                "        }\n" +
                "        while(true){\n" +
                "            if(!language){\n" +
                "                return;\n" +
                "            }\n" +
                "            if(language in locale){\n" +
                "                break;\n" +
                "            }\n" +
                "            var index = language.indexOf('-');\n" +
                "            if(index === -1){\n" +
                "                return;\n" +
                "            }\n" +
                "            language = language.slice(0, index);\n" +
                "        }\n" +
                "        var map=locale[language];\n" +
                "        var arr=document.querySelectorAll('[data-i18n]');\n" +
                "        for(var i=arr.length-1;i>-1;--i){\n" +
                "            var a=arr[i];\n" +
                "            var k=a.getAttribute('data-i18n');\n" +
                "            var f=a.childNodes[0];\n" +
                "            if(k&&k in map&&f&&f.nodeType===3){\n" +
                "                f.nodeValue=map[k];\n" +
                "            }\n" +
                "        }\n" +
                "    })();\n" +
                "</script>\n" +
                "<script language=\"javascript\" type=\"text/javascript\">\n" +
                "\tfunction reload_onClick() \n" +
                "\t{\n" +
                (escapedUrl == null ? "\t\twindow.location.reload();\n" :
                "\t\twindow.location.href = \""
                + escapedUrl + "\";\n") +
                "\t}\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>\n";
    }

}
