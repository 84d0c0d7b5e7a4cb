#!/usr/bin/env bash
# Android steps Maven has no plugin for, run at generate-sources (see pom.xml):
# the AARs' classes go to target/classes, Debian's aapt makes R for the app and every library,
# Robolectric's test_config.properties points at the result, and the backend stand-in gets its
# self-signed certificate (for every host in stubs/hosts) and a trust store for the app's JVM.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/stub-tls
res=() pkgs=()
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  [ -d "$d" ] && [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
done
for d in $T/aars/*/; do
  [ -f "$d/classes.jar" ] && (unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true)
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.drarolio
P
if [ ! -f $T/stub-tls/server.p12 ]; then
  san=$(grep -v '^#' stubs/hosts | awk 'NF>1{for(i=2;i<=NF;i++) printf "dns:%s,", $i}' | sed 's/,$//')
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend.example \
    -ext "SAN=$san" -keystore $T/stub-tls/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias backend -keystore $T/stub-tls/server.p12 -storepass changeit -file $T/stub-tls/backend.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file $T/stub-tls/backend.cer -keystore $T/stub-tls/trust.p12 \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
