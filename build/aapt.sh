#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path, and makes R from the
# manifest and resources with Debian's aapt. Args: aar dir, R source dir, target dir, framework-res.apk
set -euo pipefail
aar_dir=$1; r_dir=$2; target=$3; framework=$4
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$r_dir" "$target/classes" "$target/test-classes"
res_args=()
for scope in main test; do
  out="$target/classes"; [ "$scope" = test ] && out="$target/test-classes"
  for aar in "$aar_dir/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$aar_dir/$scope/$name"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$r_dir" --output-text-symbols "$target" -F "$target/resources.ap_"
# An R class for each library package, holding its own symbols with the app's ids.
for dir in "$aar_dir"/main/*/; do
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  out="$r_dir/${pkg//.//}"; mkdir -p "$out"
  awk -v pkg="$pkg" 'NR==FNR { key=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key]=v; next }
    FNR==1 { print "package " pkg ";\npublic final class R {" }
    { t=$2; if (!(t in seen)) { if (n++) print "  }"; print "  public static final class " t " {"; seen[t]=1 }
      key=$2" "$3; if (key in val) print "    public static " ($1=="int[]" ? "final int[] " : "final int ") $3 " = " ($1=="int[]" ? val[key] : val[key]) ";" }
    END { if (n) print "  }"; print "}" }' "$target/R.txt" "$dir/R.txt" > "$out/R.java"
done
