#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): the classes of each AAR (Maven puts no AAR on
# a class path) unpacked into target/classes, or target/test-classes for test-only ones; the app's R.java and compiled resources from
# Debian's aapt, an R class for each AAR from its R.txt (androidx.core.R$id ...), and the
# test_config.properties through which Robolectric finds the manifest and the resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/res-build" "$target/classes" "$target/test-classes/com/android/tools"

for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}; out=$target/classes
  [[ $aar == */aar-test/* ]] && out=$target/test-classes
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar" classes.jar R.txt AndroidManifest.xml)
  (cd "$target/res-build" && jar xf "$aar" assets)   # a library's assets (android-device-names' database) go into the app's
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar"); fi
done

# Debian's framework-res.apk is Android 10's: aapt gets the manifest without the one newer
# attribute it cannot resolve (enableOnBackInvokedCallback, API 33).
sed -e 's/ *android:enableOnBackInvokedCallback="[^"]*"//' "$base/src/main/AndroidManifest.xml" \
  > "$target/res-build/AndroidManifest.xml"
mkdir -p "$target/res-build/assets"
aapt package -f -m -M "$target/res-build/AndroidManifest.xml" -S "$base/src/main/res" -A "$target/res-build/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"

# An AAR's R.txt leaves its ids at 0: each one gets its own id here (package 0x7e, below the app's
# 0x7f), as View tags and the like need.
ids=0
for txt in "$target"/aar/*/R.txt; do
  [ -s "$txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$(dirname "$txt")/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "$gen/${pkg//.//}"
  sort -s -k2,2 "$txt" | awk -v pkg="$pkg" -v n="$ids" '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    $2 != type { if (type != "") print "}"; type = $2; print "public static final class " type " {" }
    $1 == "int[]" { v = $0; sub(/^[^{]*\{/, "", v); sub(/\}.*/, "", v); print "public static int[] " $3 " = {" v "};"; next }
    $2 == "styleable" { print "public static int " $3 " = " $4 ";"; next }
    { printf "public static int %s = 0x%x;\n", $3, 2113929216 + ++n }
    END { if (type != "") print "}"; print "}" }' > "$gen/${pkg//.//}/R.java"
  ids=$((ids + $(wc -l < "$txt")))
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.seldevik.assignmentpro
PROPS
