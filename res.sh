#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/aar-classes, res for aapt) and links the
# resources with Debian's aapt against Debian's framework-res.apk, writing R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/aar-classes target/generated-sources/r
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"
  (cd "$d" && jar xf "../${a##*/}" classes.jar res AndroidManifest.xml)
  [ -f "$d/classes.jar" ] && (cd target/aar-classes && jar xf "../../$d/classes.jar")
  # aapt v1 reads neither <id> tags nor a format on an android: attr
  find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $(for d in target/aar/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done) \
  --extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | sort -u | paste -sd:)" \
  -J target/generated-sources/r -F target/resources.ap_
# The first commit's androidx/fragment/R$style.java provides that nested class itself.
perl -0pi -e 's/\n    public static final class style \{.*?\n    \}//s' target/generated-sources/r/androidx/fragment/R.java
