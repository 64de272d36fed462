# Writes res/values/public.xml from R.java: one <public> a field, its type the class that holds it.
BEGIN { print "<resources>" }
/static final class/ { type = $5 }
/public static int/ {
    name = $4
    if (type == "style") gsub(/_/, ".", name)
    sub(/;/, "", $6)
    print "    <public type=\"" type "\" name=\"" name "\" id=\"" $6 "\" />"
}
END { print "</resources>" }
