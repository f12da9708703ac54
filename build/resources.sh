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
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && jar xf "$dir/classes.jar"); fi
done

# Debian's framework-res.apk is Android 10's: aapt gets the manifest without the one newer
# attribute it cannot resolve (enableOnBackInvokedCallback, API 33).
sed -e 's/ *android:enableOnBackInvokedCallback="[^"]*"//' "$base/src/main/AndroidManifest.xml" \
  > "$target/res-build/AndroidManifest.xml"
aapt package -f -m -M "$target/res-build/AndroidManifest.xml" -S "$base/src/main/res" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_"

# A library's R.txt gives its ids as 0x0; View.setTag needs an application id, so each id gets its
# own number in a range no app resource uses.
n=0
for txt in "$target"/aar/*/R.txt; do
  [ -s "$txt" ] || continue
  n=$((n + 1))
  pkg=$(grep -o 'package="[^"]*"' "$(dirname "$txt")/AndroidManifest.xml" | cut -d'"' -f2)
  mkdir -p "$gen/${pkg//.//}"
  sort -s -k2,2 "$txt" | awk -v pkg="$pkg" -v idbase=$((0x7e000000 + n * 0x1000)) '
    BEGIN { print "package " pkg ";\npublic final class R {" }
    $2 != type { if (type != "") print "}"; type = $2; print "public static final class " type " {" }
    $1 == "int[]" { v = $0; sub(/^[^{]*\{/, "", v); sub(/\}.*/, "", v); print "public static int[] " $3 " = {" v "};"; next }
    $2 == "id" && $4 == "0x0" { print "public static int " $3 " = " (idbase + NR) ";"; next }
    { print "public static int " $3 " = " $4 ";" }
    END { if (type != "") print "}"; print "}" }' > "$gen/${pkg//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.seldevik.assignmentpro
PROPS
