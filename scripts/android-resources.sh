#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AAR dependencies onto the class path and has Debian's
# aapt make R and the resource APK that Robolectric reads.
#   $1: the framework-res.apk to link against (API 29 from Debian's android-framework-res)
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=target
APP_PACKAGE=com.jaldedex.livetracking
GEN=$T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes "$GEN"
# One build at a time may unpack and link.
exec 9> $T/.android-resources.lock
flock 9

stamp=$T/aar/.stamp
if [ ! -f $stamp ] || [ pom.xml -nt $stamp ]; then
    rm -rf $T/aar/*
    # Test-only AARs (those in the test list but not the main one) go to test-classes.
    tr ':' '\n' < $T/aars-main.txt | grep . | sort -u > $T/aar/main.list
    tr ':' '\n' < $T/aars-test.txt | grep . | sort -u | comm -23 - $T/aar/main.list > $T/aar/test.list
    for list in main test; do
        out=$T/classes; [ $list = test ] && out=$T/test-classes
        while read -r aar; do
            dir=$T/aar/$(basename "$aar" .aar)
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$out"; fi
            done
            [ $list = main ] && echo "$dir" >> $T/aar/res-dirs.list
        done < $T/aar/$list.list
    done
    # aapt v1 rejects some forms that aapt2 accepts; rewrite the unpacked copies.
    while read -r dir; do
        [ -d "$dir/res" ] || continue
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
        find "$dir/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    done < $T/aar/res-dirs.list
    touch $stamp
fi

# Resources: the app's own, then each library's, merged as overlays.
RES_ARGS=(-S src/main/res)
LIB_PACKAGES=()
while read -r dir; do
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && LIB_PACKAGES+=("$pkg")
done < $T/aar/res-dirs.list

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F $T/resources.ap_

# R for com.jaldedex.shared and each library package: tiny classes whose inner classes extend the
# app's, so every package sees the same ids without writing one full R per package.
APP_R=$GEN/${APP_PACKAGE//.//}/R.java
sed -i -E 's/public static final class /public static class /' "$APP_R"
inner=$(sed -n -E 's/^\s*public static class ([a-z_]+) \{.*/\1/p' "$APP_R")
for pkg in com.jaldedex.shared "${LIB_PACKAGES[@]}"; do
    [ "$pkg" = $APP_PACKAGE ] && continue
    dir=$GEN/${pkg//.//}
    mkdir -p "$dir"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for c in $inner; do
            echo "    public static class $c extends $APP_PACKAGE.R.$c {}"
        done
        echo "}"
    } > "$dir/R.java"
done
