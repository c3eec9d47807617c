#!/bin/sh
# Unpacks the AARs that pom.xml lists in target/aars.txt (the app's, into target/classes) and
# target/test-aars.txt (the tests' others, into target/test-classes), and makes R for the app,
# androidx.appcompat and com.airbnb.lottie with aapt. androidx.core's R is in src/main/java.
set -e
res="-S src/main/res"
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for aar in $(tr ':' ' ' < target/test-aars.txt); do
    dir=target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    classes=target/test-classes
    if grep -q -F "$aar" target/aars.txt; then
        classes=target/classes
        if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $classes; fi
done
aapt package -f -m --auto-add-overlay --extra-packages androidx.appcompat:com.airbnb.lottie \
    -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
