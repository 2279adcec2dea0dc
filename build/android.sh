#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs, links the resources with
# Debian's aapt into R classes and target/resources.ap_, writes Robolectric's test_config.properties,
# the kotlinc and javac argument files, the stand-in server's certificate, and compiles that server.
# Arguments: target directory, compile class path, left-out source globs (space separated).
set -euo pipefail
target=$1
classpath=$2
left_out=${3:-}
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# Hand-kept R classes: their packages are not generated again.
hand_kept="androidx.cardview com.example.gaode com.example.map com.example.imageload"

mkdir -p "$target/aar" "$target/aar-classes" "$target/generated-sources/r"
res_args=()
extra=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/aar-classes" -x 'META-INF/*' 2>/dev/null || true
        done
        # aapt1 rejects a format on attributes of the android namespace.
        find "$dir/res" -path '*values*' -name '*.xml' -exec \
            sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} + 2>/dev/null || true
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        case " $hand_kept " in *" $pkg "*) ;; *) extra+=("$pkg") ;; esac
    fi
done

extra_packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --custom-package run.xbud.teacher.android --extra-packages "$extra_packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=run.xbud.teacher.android
EOF

# Source lists for kotlinc and javac, less the left-out files.
sources() {
    { find "$base/src/main/java" "$base/stubs/android" "$target/generated-sources/r" -name "$1" 2>/dev/null || true; } | sort |
    while read -r f; do
        skip=
        for glob in $left_out; do
            case "${f#$base/}" in $glob) skip=1 ;; esac
        done
        [ -n "$skip" ] || echo "$f"
    done
}
all_sources=$( { sources '*.kt'; sources '*.java'; } )
{
    echo "-cp"
    echo "$target/aar-classes:$classpath"
    echo "-d"
    echo "$target/kotlin-classes"
    echo "$all_sources"
} > "$target/kotlinc.args"
{
    echo "-nowarn -source 1.8 -target 1.8 -encoding UTF-8 -proc:none"
    echo "-cp"
    echo "$target/classes:$target/aar-classes:$classpath"
    echo "-d"
    echo "$target/classes"
    sources '*.java'
} > "$target/javac.args"

# The stand-in server: its TLS certificate for 127.0.0.1, and its classes.
server="$target/stub-server"
mkdir -p "$server/classes"
if [ ! -f "$server/truststore.p12" ]; then
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=ip:127.0.0.1,dns:localhost -keystore "$server/server.p12" -storetype PKCS12 \
        -storepass changeit -keypass changeit 2>/dev/null
    keytool -exportcert -alias stub -keystore "$server/server.p12" -storepass changeit -file "$server/server.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stub -file "$server/server.crt" -keystore "$server/truststore.p12" \
        -storetype PKCS12 -storepass changeit 2>/dev/null
fi
server_sources=$(find "$base/stubs/server" -name '*.java' 2>/dev/null || true)
if [ -n "$server_sources" ]; then
    javac -nowarn -encoding UTF-8 -d "$server/classes" -cp "$target/tools/gson.jar" $server_sources
fi
