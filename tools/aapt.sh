#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, then links src/main/res, the manifest and each unpacked AAR's res/ with Debian's aapt (v1), and tells
# Robolectric where the result is (com/android/tools/test_config.properties on the test class path).
# The app's R is the checked-in src/main/java/com/zaldarel/foreigners/R.java (res/values/public.xml pins
# every value it gives); aapt's R classes for the libraries' packages go to generated-sources/aapt.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
root=$(cd "$(dirname "$0")/.." && pwd)
out=$root/target/aapt
gen=$root/target/generated-sources/aapt
rm -rf "$out" "$gen"
for aar in "$root"/target/aars/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
    # BGARefreshLayout 1.1.7 is built against the old support library: point it at androidx.
    case "$aar" in *bga-refreshlayout*)
      java -cp "$root/target/tools/asm.jar:$root/target/tools/asm-commons.jar" "$root/tools/Jetify.java" "$dir/classes.jar";;
    esac
  fi
  # aapt v1 refuses a framework attribute given a format again inside a library's declare-styleable.
  [ -f "$dir/res/values/values.xml" ] && sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g' "$dir/res/values/values.xml"
done
mkdir -p "$out" "$gen" "$root/target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
pkgs=()
for dir in "$root"/target/aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
  -m -J "$gen" -F "$out/resources.ap_"
# The app's own R is the checked-in one.
rm -f "$gen/com/zaldarel/foreigners/R.java"
cat > "$root/target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.zaldarel.foreigners
PROPS
