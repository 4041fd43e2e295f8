#!/usr/bin/env bash
# Run by Maven in generate-sources: stages the sources, puts the AARs' classes on the class path,
# links the app's and the AARs' resources with aapt (R for every package, and the resource package
# Robolectric loads) and writes Robolectric's test_config.properties.
# Arguments: the build folder, then the excluded sources (paths under src/main/java).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
excluded=${2:-}
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less the excluded paths, and stubs/ (compiled with the main code).
rm -rf "$out/staged-src"
mkdir -p "$out/staged-src"
cp -rp "$root/src/main/java/." "$out/staged-src/"
cp -rp "$root/stubs/." "$out/staged-src/"
for path in $excluded; do
  rm -rf "$out/staged-src/$path"
done

# 2. The AARs, unpacked; their classes on the compile class path (androidx.test's monitor, which
#    Robolectric brings, on the test class path only).
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/unpacked"
for file in "$out"/aars/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$out/unpacked/$name" ] && continue
  unzip -qo "$file" -d "$out/unpacked/$name"
  target="$out/classes"
  case $name in monitor|espresso-idling-resource) target="$out/test-aar-classes" ;; esac
  if [ -f "$out/unpacked/$name/classes.jar" ]; then
    unzip -qo "$out/unpacked/$name/classes.jar" -d "$target"
  fi
done

# 3. Resources. aapt v1 rejects three forms these AARs use: rewrite them in a copy.
rm -rf "$out/aar-res"
mkdir -p "$out/aar-res" "$out/generated-sources/r"
args=() packages=()
for aar in "$out"/unpacked/*/; do
  name=$(basename "$aar")
  case $name in monitor|espresso-idling-resource) continue ;; esac
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$out/aar-res/$name"
  find "$out/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$out/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  args+=(-S "$out/aar-res/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$out/generated-sources/r" -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${args[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I "$framework" "${assets[@]}" -F "$out/resources.ap_"

# 4. Where Robolectric finds the resources and the manifest.
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.dralavia.sevenminspro
PROPS
